/*
 * Reads standard input line by line through one BufferedReader shared by all callers.
 */
package org.jalrefen.commons.format;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 标准输入读取
 *
 */
public class Scanf {

    /**
     * 所有调用共用一个读取器，一次输入的多行不会在调用之间丢失
     */
    private static final BufferedReader READER = new BufferedReader(new InputStreamReader(System.in));

    /**
     * 读取一行
     *
     * @return 下一行；输入结束时返回null
     * @throws IOException
     */
    public static String readLine() throws IOException {
        // Blocks until a full line or end of input arrives. The returned line excludes its
        // terminator.
        return READER.readLine();
    }
}
