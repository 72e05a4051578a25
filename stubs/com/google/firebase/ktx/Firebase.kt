// Stand-in for the Firebase Kotlin entry point (com.google.firebase.ktx.Firebase), written from its callers.
package com.google.firebase.ktx

object Firebase
