// Stand-in for Firebase Realtime Database (com.google.firebase.database.DatabaseReference): the code only declares a variable of this type.
package com.google.firebase.database

class DatabaseReference private constructor()
