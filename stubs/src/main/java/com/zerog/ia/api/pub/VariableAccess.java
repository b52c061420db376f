/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

/**
 * Reads and writes installer variables. A name with or without its surrounding "$" is the same
 * variable.
 */
public interface VariableAccess
{
    Object getVariable(String name);

    void setVariable(String name, Object value);
}
