package com.yy.leopard.entities;

import androidx.room.Entity;

/**
 * A chat (conversation) row of the second chat table.
 */
@Entity(tableName = "table_chat_v2")
public class ChatV2 extends ChatRow {
}
