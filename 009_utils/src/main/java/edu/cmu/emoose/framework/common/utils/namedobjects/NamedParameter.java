/*
 * Holds a mutable pair of a String name and a Serializable value, built through create or the
 * setters. toString prints the value's text only when it is a String, and otherwise prints only
 * its runtime class.
 */
package edu.cmu.emoose.framework.common.utils.namedobjects;

import java.io.Serializable;

/**
 * A name-value pair that associates a string identifier to an arbitrary object.
 * 
 */
public class NamedParameter implements Serializable{
    private static final long serialVersionUID = 4753532764625910681L;

    /**
     * The name that identifies this parameter.
     */
    protected String parameterName;
    
    /**
     * The value associated with this name.
     */
    protected Serializable parameterValue;

    public String getParameterName() {
        return parameterName;
    }

    public void setParameterName(String parameterName) {
        this.parameterName = parameterName;
    }

    public Serializable getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(Serializable parameterValue) {
        this.parameterValue = parameterValue;
    }

    @Override
    public String toString() {
        // A null value prints as "name is null". Checking it first keeps parameterValue.getClass()
        // below from being reached with null.
        if (parameterValue==null) {
            return parameterName + " is null";
        }
        if (parameterValue instanceof String) {
            return parameterName + "="+parameterValue;
        }
        else {
            // Non-String values are shown only by class. For example, an Integer 5 named n prints
            // as n=Value(class java.lang.Integer).
            return parameterName + "="+"Value(" + parameterValue.getClass().toString() + ")";
        }
    }
    
    /**
     * Factory that does the same as the no-argument constructor followed by both setters. Either
     * argument may be null.
     */
    public static NamedParameter create(String name, Serializable value) {
        NamedParameter result = new NamedParameter();
        result.setParameterName(name);
        result.setParameterValue(value);
        return result;
    }
}
