/*
 * Formats a security Provider as its name, a space, then its version.
 */
package com.belnerel.express.ventastablet

import java.security.Provider

object SecurityProviderFormatter : (Provider) -> CharSequence {
    override fun invoke(provider: Provider): CharSequence {
        return "${provider.name} ${provider.version}"
    }
}
