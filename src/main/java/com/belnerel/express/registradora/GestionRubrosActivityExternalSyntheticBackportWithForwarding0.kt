/*
 * Declares an empty class with no members, so nothing here runs.
 */
package com.belnerel.express.registradora

class GestionRubrosActivityExternalSyntheticBackportWithForwarding0
