/*
 * Bean for one argument of a reflective call. It pairs a type name with the argument's value
 * encoded as JSON.
 */
package org.jalrefen.commons.invoke;

/**
 * 调用参数
 *
 */
public class InvokeParam {

    /**
     * 参数类型（类名或基本类型名，如int）
     */
    private String type;
    /**
     * 参数值（JSON字符串）
     */
    private String value;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
