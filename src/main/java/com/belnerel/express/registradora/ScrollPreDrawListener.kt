package com.belnerel.express.registradora

import android.util.Log
import android.view.ViewTreeObserver
import android.widget.RadioButton
import android.widget.ScrollView

// ScrollView: Detecta cuando un RadioButton (cajero seleccionado) está fuera de la vista
// y hace scroll suave para mostrarlo.
// Usa ValueAnimator para scroll suave y elegante.
class ScrollPreDrawListener(
    private val radioButton: RadioButton,
    private val scrollView: ScrollView
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        // Removed first so the check runs only once, on the next frame. Returning true lets that
        // frame draw.
        radioButton.viewTreeObserver.removeOnPreDrawListener(this)
        val scrollViewHeight = scrollView.height
        val buttonTop = radioButton.top
        val buttonHeight = radioButton.height
        val currentScroll = scrollView.scrollY
        
        if (buttonTop < currentScroll || (buttonTop + buttonHeight) > (currentScroll + scrollViewHeight)) {
            // El cajero seleccionado está fuera de la vista - scroll suave
            val idealScrollState = buttonTop - (scrollViewHeight / 2) + (buttonHeight / 2)
            // Needs the ScrollView to have a child. The largest scroll is the child height minus
            // the viewport, never below zero.
            val maxScroll = (scrollView.getChildAt(0).height - scrollViewHeight).coerceAtLeast(0)
            // Centers the button, then clamps. Example: viewport 400, top 900, height 60 gives 900
            // - 200 + 30 = 730, kept within 0..maxScroll.
            val targetScroll = idealScrollState.coerceIn(0, maxScroll)
            
            val animator = android.animation.ValueAnimator.ofInt(currentScroll, targetScroll)
            animator.duration = 200 // DURACIÓN DEL SCROLL: 200MS
            animator.interpolator = android.view.animation.DecelerateInterpolator(1.5f)
            animator.addUpdateListener { animation ->
                val scrollValue = animation.animatedValue as Int
                scrollView.scrollTo(0, scrollValue)
            }
            animator.start()
            
            Log.d("ConfiguracionCajerosAct", "Scroll automático del diálogo hacia cajero ${radioButton.text}")
        }
        return true
    }
}
