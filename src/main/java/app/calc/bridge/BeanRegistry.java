/*
 * Exposes one mutable static list of MainBean objects shared across callers.
 */
package app.calc.bridge;

import com.valroro.qljsq.bean.MainBean;

import java.util.List;

public class BeanRegistry {
    public static List<MainBean> beans;
}
