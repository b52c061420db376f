/*
 * Stand-in for InstallAnywhere's custom-code API, which no registry serves: only the members that
 * this project's code calls.
 */
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The installer's variables, as the actions see them. An unset variable substitutes as "".
 */
public class InstallerProxy implements VariableAccess
{
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_]+)\\$");

    /** Every variable by its name without "$", sorted by name. A null value is kept as "". */
    protected final Map<String, Object> variables = new TreeMap<String, Object>();

    public Object getVariable(String name)
    {
        return variables.get(plainName(name));
    }

    public void setVariable(String name, Object value)
    {
        variables.put(plainName(name), value == null ? "" : value);
    }

    /**
     * Replaces each $NAME$ in the text with that variable's value, e.g. "$A$/lib" with A=/opt gives
     * "/opt/lib".
     */
    public String substitute(String text)
    {
        Matcher matcher = VARIABLE.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find())
        {
            Object value = variables.get(matcher.group(1));
            matcher.appendReplacement(result, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    private static String plainName(String name)
    {
        if (name.length() > 1 && name.startsWith("$") && name.endsWith("$"))
            return name.substring(1, name.length() - 1);
        return name;
    }
}
