/*
 * Stand-in for the validation SDK's JS command interpreter base (com.baidu.validation.js): an
 * interpreter knows the name it was asked for by. The SDK's interpreters are not here.
 */
package com.baidu.validation.js;

public abstract class BaseInterpreter {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
