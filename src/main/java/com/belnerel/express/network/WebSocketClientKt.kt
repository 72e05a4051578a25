/*
 * Host and path constants for the order WebSocket server.
 */
@file:JvmName("WebSocketClientKt")

package com.belnerel.express.network

const val csWSServer = "api.orders.example"
const val csWSServerPath = "/ws/"
