package com.dravivan.boxcloud.bean

/** Posted on the event bus when the "more" panel has sent into the chat, so the chat reloads. */
class UpdateChatDataEventBusBean
