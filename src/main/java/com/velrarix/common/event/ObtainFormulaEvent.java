/*
 * Event carrying one formula string to its receivers.
 */
package com.velrarix.common.event;

public class ObtainFormulaEvent {
    public String formula;

    public ObtainFormulaEvent(String formula) {
        this.formula = formula;
    }
}
