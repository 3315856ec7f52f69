/*
 * Joins the action bar host and common tool bar host contracts into one type.
 */
package toolbar;

public interface ActionBarToolBarHost extends ActionBarHost, CommonToolBarHost {
}
