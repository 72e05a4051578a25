/*
 * Root object grouping a dGen, a gItem list, gTot and gExtra, all created empty.
 */
package com.belnerel.express.facturaelectronicapanama

import java.util.ArrayList

class feRecepFEDGI {
    var dGen: dGen = dGen()
    var gItem = ArrayList<gItem>()
    var gTot: gTot = gTot()
    var gExtra: gExtra = gExtra()
}
