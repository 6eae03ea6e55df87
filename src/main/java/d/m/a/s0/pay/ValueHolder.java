/*
 * Holds one int, set by the constructor and read through getValue.
 */
package d.m.a.s0.pay;

public class ValueHolder {
    public int value;
    public ValueHolder(int value){
        this.value=value;
    }
    public int getValue() {
        return value;
    }
}
