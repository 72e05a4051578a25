// Stand-in for Firebase Auth (com.google.firebase.auth.FirebaseAuth): the code only declares a variable of this type.
package com.google.firebase.auth

class FirebaseAuth private constructor()
