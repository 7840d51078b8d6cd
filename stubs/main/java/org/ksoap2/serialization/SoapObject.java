/*
 * Stand-in for org.ksoap2.serialization.SoapObject (ksoap2-android, not served by any registry
 * here). Keeps named properties in insertion order. SoapParser reads getPropertyCount(),
 * getProperty(int) and getProperty(String) (a missing name throws RuntimeException, as in ksoap2,
 * and SoapParser catches it), and compares an empty element's toString() with "anyType{}", so
 * toString() is ksoap2's "name{prop=value; }".
 */
package org.ksoap2.serialization;

import java.util.ArrayList;

public class SoapObject {

    private final String namespace;
    private final String name;
    private final ArrayList<String> propertyNames = new ArrayList<>();
    private final ArrayList<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        sb.append('}');
        return sb.toString();
    }
}
