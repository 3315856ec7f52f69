/*
 * Stand-in for the host's service locator key (com.baidu.pyramid.runtime.service).
 */
package com.baidu.pyramid.runtime.service;

import java.util.Objects;

public class ServiceReference {
    private final String nameSpace;
    private final String name;

    public ServiceReference(String nameSpace, String name) {
        this.nameSpace = nameSpace;
        this.name = name;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ServiceReference)) {
            return false;
        }
        ServiceReference other = (ServiceReference) o;
        return Objects.equals(nameSpace, other.nameSpace) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(nameSpace, name);
    }

    @Override
    public String toString() {
        return nameSpace + "/" + name;
    }
}
