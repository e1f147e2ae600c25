package com.yy.leopard.entities;

import androidx.room.Entity;

/**
 * A chat (conversation) row of the first chat table.
 */
@Entity(tableName = "table_chat")
public class Chat extends ChatRow {
}
