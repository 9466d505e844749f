package com.ralledor.entity;

/** The pay notice carried by a chat message: the same fields as a consultation payment. */
public class ChatPayEntity extends PayConsultEntity {
}
