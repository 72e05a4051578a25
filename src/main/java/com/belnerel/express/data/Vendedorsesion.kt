package com.belnerel.express.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Entity that ExpressRoomDatabase names but whose table the given ExpressRoomDatabase_Impl does not
 * create; no code reads its columns, so it holds only its key.
 */
@Entity
data class Vendedorsesion(
    @PrimaryKey var id: String = ""
)
