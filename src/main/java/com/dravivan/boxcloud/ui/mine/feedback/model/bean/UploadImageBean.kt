package com.dravivan.boxcloud.ui.mine.feedback.model.bean

/** The portal's reply to an image upload: the image's address. */
class UploadImageBean(val code: String, val message: String, val data: String?)
