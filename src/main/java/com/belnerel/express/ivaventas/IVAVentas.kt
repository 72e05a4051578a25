package com.belnerel.express.ivaventas

const val CREATE_FILE = 1001
