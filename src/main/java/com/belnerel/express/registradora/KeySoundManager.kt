/*
 * Plays a short beep for key presses when a stored flag allows it, and lets callers read, set or
 * flip that flag. The flag lives in one private SharedPreferences file and defaults to on, and
 * setting it also shows a toast. Each beep builds its own ToneGenerator and releases it on the
 * main looper once the tone has had time to play.
 */
package com.belnerel.express.registradora

import android.content.Context
import android.content.SharedPreferences
import android.media.AudioManager
import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import com.belnerel.express.R

object KeySoundManager {
    
    private const val TAG = "KeySoundManager"
    /**
     * Preference key that isEnabled reads and setEnabled writes.
     */
    private const val PREF_KEY_SOUNDS_ENABLED = "sam4s_key_sounds_enabled"
    
    private fun getAudioManager(context: Context): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }
    
    private fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences(
            "com.belnerel.express_preferences",
            Context.MODE_PRIVATE
        )
    }
    
    private fun adjustVolumeForKeySound(context: Context) {
        try {
            val audioManager = getAudioManager(context)
            val currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM)
            val maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM)
            
            val minVolume = maxVolume * 0.9
            
            if (currentVolume < minVolume) {
                val targetVolume = (maxVolume * 1.0).toInt()
                audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, targetVolume, 0)
                Log.d(TAG, "Volumen del sistema ajustado a $targetVolume")
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error ajustando volumen: ${e.message}")
        }
    }
    
    fun playKeySound(context: Context) {
        if (!isEnabled(context)) {
            return
        }
        
        try {
            // Uses the alarm stream at 80 on ToneGenerator's 0 to 100 scale, so loudness follows
            // the alarm volume setting.
            val toneGenerator = ToneGenerator(AudioManager.STREAM_ALARM, 80)
            
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100)
            
            // Releases the generator after the 100 ms tone so its native resources are freed. This
            // runs on the main thread whichever thread called.
            Handler(Looper.getMainLooper()).postDelayed({
                toneGenerator.release()
            }, 100)
            
            Log.d(TAG, "Tono personalizado reproducido")
        } catch (e: Exception) {
            Log.e(TAG, "Error reproduciendo tono: ${e.message}")
        }
    }
    
    fun isEnabled(context: Context): Boolean {
        val prefs = getPrefs(context)
        // With no stored value, sounds count as enabled.
        return prefs.getBoolean(PREF_KEY_SOUNDS_ENABLED, true)
    }
    
    fun setEnabled(context: Context, enabled: Boolean) {
        val prefs = getPrefs(context)
        // apply saves in the background, but the in-memory preferences change at once, so the next
        // isEnabled already sees the new value.
        prefs.edit().putBoolean(PREF_KEY_SOUNDS_ENABLED, enabled).apply()
        
        val message = if (enabled) {
            context.getString(R.string.sonidos_teclas_activados)
        } else {
            context.getString(R.string.sonidos_teclas_desactivados)
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        
        Log.d(TAG, "Sonidos de teclas ${if (enabled) "activados" else "desactivados"}")
    }
    
    fun toggleEnabled(context: Context) {
        // Flips the stored value, so the default true becomes false, and shows the matching toast.
        setEnabled(context, !isEnabled(context))
    }
}
