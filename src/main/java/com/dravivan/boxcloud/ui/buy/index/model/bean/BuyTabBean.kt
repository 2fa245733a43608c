package com.dravivan.boxcloud.ui.buy.index.model.bean

/** A tab of the buy page: its title and the product it sells (0 for the extension services). */
class BuyTabBean(val name: String, val productId: Int)
