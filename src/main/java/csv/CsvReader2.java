/*
 * Reads a CSV stream one record at a time and keeps the last record read in header or row. Each
 * hasHeader, hasContent or hasNextRow call reads a new record, and readHeader and readRow only
 * return what that call stored. So call hasHeader once before the hasNextRow loop, because
 * hasContent is hasHeader again and would use up a record.
 */
package csv;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 逐行读取CSV：逗号分隔，双引号包围的值可含逗号、换行，两个双引号表示一个双引号
 */
public class CsvReader2 {

    private BufferedReader reader;
    private String[] header;
    private String[] row;

    public CsvReader2(Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    /**
     * 读取首行作为标题，文件为空时返回false
     */
    public boolean hasHeader() throws IOException {
        header = readRecord();
        return header != null;
    }

    public boolean hasContent() throws IOException {
        return hasHeader();
    }

    public String[] readHeader() {
        return header;
    }

    /**
     * 读取下一行，没有更多数据时返回false
     */
    public boolean hasNextRow() throws IOException {
        row = readRecord();
        return row != null;
    }

    public String[] readRow() {
        return row;
    }

    private String[] readRecord() throws IOException {
        int c = reader.read();
        // 空行跳过
        while (c == '\r' || c == '\n') {
            c = reader.read();
        }
        if (c == -1) {
            // The reader is closed as soon as the end is reached, so this is the last record the
            // stream can give.
            reader.close();
            return null;
        }
        List<String> values = new ArrayList<String>();
        StringBuilder value = new StringBuilder();
        boolean quoted = false;
        while (c != -1) {
            if (quoted) {
                if (c == '"') {
                    // One character of look-ahead: a second quote is a literal quote, and anything
                    // else ends the quoted part and is read again as normal input.
                    reader.mark(1);
                    int next = reader.read();
                    if (next == '"') {
                        value.append('"');
                    } else {
                        quoted = false;
                        reader.reset();
                    }
                } else {
                    value.append((char) c);
                }
            } else if (c == '"') {
                // A quote opens quoting even in the middle of a value. For example a"b,c"d gives
                // the single value ab,cd.
                quoted = true;
            } else if (c == ',') {
                values.add(value.toString());
                value.setLength(0);
            } else if (c == '\r' || c == '\n') {
                if (c == '\r') {
                    reader.mark(1);
                    // A \r\n pair is taken as a single line end, so the \n does not start a blank
                    // record.
                    if (reader.read() != '\n') {
                        reader.reset();
                    }
                }
                break;
            } else {
                value.append((char) c);
            }
            c = reader.read();
        }
        // The last value is always added, so "a," gives ["a", ""], and end of input inside quotes
        // keeps what was read so far.
        values.add(value.toString());
        return values.toArray(new String[values.size()]);
    }
}
