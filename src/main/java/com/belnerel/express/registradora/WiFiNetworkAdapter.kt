/*
 * Lists Wi-Fi scan results in a RecyclerView, one card per network showing its SSID or a
 * hidden-network label, its RSSI in dBm, a bar icon derived from that RSSI and a lock icon derived
 * from the capabilities string. The adapter keeps one selected index, which every bind reads to
 * pick a highlighted or plain style. A row click or updateSelectedPosition changes that index and
 * refreshes the old and new rows so they rebind. A click also hands that row's ScanResult to
 * onNetworkClick.
 */
package com.belnerel.express.registradora

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.belnerel.express.Globales
import com.belnerel.express.R

/**
 * selectedPosition defaults to 0, so the first network is highlighted before any click; it is the
 * adapter's only mutable state and the inner holder shares it.
 */
class WiFiNetworkAdapter(
    private val redes: List<ScanResult>,
    private val onNetworkClick: (ScanResult) -> Unit,
    private var selectedPosition: Int = 0
) : RecyclerView.Adapter<WiFiNetworkAdapter.WiFiNetworkViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WiFiNetworkViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_wifi_network, parent, false)
        return WiFiNetworkViewHolder(view)
    }

    override fun onBindViewHolder(holder: WiFiNetworkViewHolder, position: Int) {
        holder.bind(redes[position], position)
    }

    override fun getItemCount(): Int = redes.size

    /**
     * Style is only applied during bind, so notifying the old row removes its highlight and
     * notifying the new one adds it; passing the current index just refreshes that row twice.
     */
    fun updateSelectedPosition(position: Int) {
        val oldPosition = selectedPosition
        selectedPosition = position
        notifyItemChanged(oldPosition)
        notifyItemChanged(position)
    }

    /**
     * Integer division truncates: with numLevels 4, -75 dBm gives (25*3)/50 = 1, -60 gives 120/50
     * = 2, and -51 still gives 147/50 = 2, so the top level comes only from the -50 branch.
     */
    private fun calculateSignalLevel(rssi: Int, numLevels: Int): Int {
        return when {
            rssi <= -100 -> 0 // Muy débil
            rssi >= -50 -> numLevels - 1 // Excelente
            else -> {
                // Interpolación lineal entre -100 y -50
                val level = ((rssi + 100) * (numLevels - 1)) / 50
                level
            }
        }
    }

    inner class WiFiNetworkViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast needs the item layout's root to be a MaterialCardView; any other root throws
         * when the holder is created.
         */
        private val cardWifi: MaterialCardView = itemView as MaterialCardView
        private val tvNombreRed: TextView = itemView.findViewById(R.id.tvNombreRed)
        private val tvNivelSenal: TextView = itemView.findViewById(R.id.tvNivelSenal)
        private val ivIconoSenal: ImageView = itemView.findViewById(R.id.ivIconoSenal)
        private val ivIconoSeguridad: ImageView = itemView.findViewById(R.id.ivIconoSeguridad)

        /**
         * Holders are reused, so every view property touched here is set on every path; a path
         * that skipped a setter would leave the previous network's value showing.
         */
        fun bind(red: ScanResult, position: Int) {
            // Configurar el nombre de la red
            tvNombreRed.text = if (red.SSID.isEmpty()) "Red oculta" else red.SSID

            // Calcular nivel de señal (0-3)
            val level = calculateSignalLevel(red.level, 4)

            // Configurar el texto del nivel de señal con dBm
            tvNivelSenal.text = "${red.level} dBm"

            // Configurar el icono de señal según el nivel
            val signalIconRes = when (level) {
                0 -> R.drawable.ic_signal_wifi_1_bar_24 // Muy débil
                1 -> R.drawable.ic_signal_wifi_2_bar_24 // Débil
                2 -> R.drawable.ic_signal_wifi_3_bar_24 // Medio
                else -> R.drawable.ic_signal_wifi_4_bar_24 // Bueno/Excelente
            }
            ivIconoSenal.setImageResource(signalIconRes)

            // Configurar icono de seguridad
            val capabilities = red.capabilities
            // Substring checks on the capabilities text: any flag containing WPA, such as WPA2,
            // matches first; WPA and WEP get the same orange lock, and anything else, an empty
            // string included, gets the green open lock.
            when {
                capabilities.contains("WPA") -> {
                    ivIconoSeguridad.setImageResource(R.drawable.ic_wifi_lock_24)
                    ivIconoSeguridad.setColorFilter(ContextCompat.getColor(itemView.context, android.R.color.holo_orange_dark))
                }
                capabilities.contains("WEP") -> {
                    ivIconoSeguridad.setImageResource(R.drawable.ic_wifi_lock_24)
                    ivIconoSeguridad.setColorFilter(ContextCompat.getColor(itemView.context, android.R.color.holo_orange_dark))
                }
                else -> {
                    ivIconoSeguridad.setImageResource(R.drawable.ic_lock_open_white_24dp)
                    ivIconoSeguridad.setColorFilter(ContextCompat.getColor(itemView.context, android.R.color.holo_green_dark))
                }
            }

            // Estilo visual según si esta seleccionado o no
            if (Globales.esSAM4S()) {
                // Both style methods set background, stroke colour and text colours, but only the
                // SAM4S one sets stroke width and elevation, so in the other mode those keep the
                // values the layout inflates with.
                updateFocusStyleSAM4S(position == selectedPosition)
            } else {
                updateFocusStyleOriginal(position == selectedPosition)
            }

            // Manejar clic
            itemView.setOnClickListener {
                // The listener captures the position passed to this bind, not the holder's current
                // adapter position, and repeats updateSelectedPosition's steps before calling the
                // callback.
                val oldPosition = selectedPosition
                selectedPosition = position

                // Refrescar la selección anterior y la nueva
                notifyItemChanged(oldPosition)
                notifyItemChanged(position)

                // Llamar al callback
                onNetworkClick(red)
            }
        }

        /**
         * Selected rows get a stroke of 6 instead of 2, elevation 8 instead of 4 and a tinted row
         * background; the unselected branch restores each of these values.
         */
        private fun updateFocusStyleSAM4S(isSelected: Boolean) {
            if (isSelected) {
                cardWifi.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_selected_background))
                cardWifi.strokeColor = ContextCompat.getColor(itemView.context, R.color.azul)
                cardWifi.strokeWidth = 6
                cardWifi.elevation = 8f
                tvNombreRed.setTextColor(ContextCompat.getColor(itemView.context, R.color.azul))
                tvNivelSenal.setTextColor(ContextCompat.getColor(itemView.context, R.color.azul))
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.selection_background))
            } else {
                cardWifi.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_default_background))
                cardWifi.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_default_stroke)
                cardWifi.strokeWidth = 2
                cardWifi.elevation = 4f
                tvNombreRed.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
                tvNivelSenal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
            }
        }

        /**
         * Selected rows get a white row background and the selected stroke colour; stroke width
         * and elevation are not touched here.
         */
        private fun updateFocusStyleOriginal(isSelected: Boolean) {
            if (isSelected) {
                cardWifi.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_selected_background))
                cardWifi.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_selected_stroke)
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.white))
                tvNombreRed.setTextColor(ContextCompat.getColor(itemView.context, R.color.azul))
                tvNivelSenal.setTextColor(ContextCompat.getColor(itemView.context, R.color.azul))
            } else {
                cardWifi.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.card_default_background))
                cardWifi.strokeColor = ContextCompat.getColor(itemView.context, R.color.card_default_stroke)
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, android.R.color.transparent))
                tvNombreRed.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
                tvNivelSenal.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorTextSecondary))
            }
        }
    }
}
