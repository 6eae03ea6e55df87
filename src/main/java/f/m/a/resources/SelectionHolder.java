/*
 * Keeps one shared instance, created on the first getInstance call, whose selectedIndex stays -1
 * until a caller assigns it.
 */
package f.m.a.resources;

public class SelectionHolder {
    public static SelectionHolder instance = null;

    public static SelectionHolder getInstance() {
        if (instance == null){
            instance = new SelectionHolder();
        }
        return instance;
    }

    public int selectedIndex = -1;
    public int getSelectedIndex(){
        return selectedIndex;
    }
}
