/*
 * Stand-in for the account SDK's page command (com.baidu.sapi2): the action a login page asks for,
 * its parameters and the command as sent.
 */
package com.baidu.sapi2;

import java.util.ArrayList;
import java.util.List;

public class BaseCommand {
    public String actionName;
    public List<String> actionParams = new ArrayList<>();
    public String originCommand;
}
