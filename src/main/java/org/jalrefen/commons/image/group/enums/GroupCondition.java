/*
 * Grouping criteria, address or a year, month or day of time, each tied to a fixed integer code.
 */
package org.jalrefen.commons.image.group.enums;

public enum GroupCondition {

    ADDRESS(1), //地址
    TIME_YEAR(2), //时间---年
    TIME_MONTH(3),//时间---月
    TIME_DAY(4);//时间---日

    private int value;

    GroupCondition(int value) {
        this.value = value;
    }

    /**
     * Linear scan over values(); zero, negative or unmatched codes such as 5 yield null.
     */
    public static GroupCondition parseType(int value) {
        if (value <= 0) {
            return null;
        }
        for (GroupCondition ele : values()) {
            if (ele.getValue() == value) {
                return ele;
            }
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
