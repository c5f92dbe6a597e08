package com.belrevex.messageBox.repositories.database

import com.belrevex.messageBox.models.ConversationMessage
import com.google.gson.reflect.TypeToken

// Gson type token for a list of conversation messages
class ConversationMessageListType : TypeToken<List<ConversationMessage>>()
