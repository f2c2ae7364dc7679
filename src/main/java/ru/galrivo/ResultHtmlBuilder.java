/*
 * Turns a score total into a small HTML page: a styled table holding the total and, for totals 5
 * to 15, a class letter with one- and two-year percentages. Labels come from string resources
 * through the context. buildResult joins the header, the rows and the closing tags in that order.
 */
package ru.galrivo;

import android.content.Context;

import ru.galrivo.childpughcalc.R;

public class ResultHtmlBuilder {
    private Context context;

    public ResultHtmlBuilder(Context context)
    {
        this.context = context;
        // Resolved once per builder; the class row puts it, followed by a space, in front of the
        // letter string.
        prefix = context.getString(R.string.res_child)+ " ";
    }

    /**
     * Opens html, head, the inline greyGridTable stylesheet and the table body; closingTags must
     * follow to balance them.
     */
    private String htmlHeader(String style, String additionalCss)
    {
        return "<html><head><style type=\"text/css\">table.greyGridTable {\n" +
                "  border: 2px solid #FFFFFF;\n" +
                "  width: 100%;\n" +
                "  border-collapse: collapse;\n" +
                "}\n" +
                "table.greyGridTable td, table.greyGridTable th {\n" +
                "  border: 1px solid #FFFFFF;\n" +
                "  padding: 4px 4px;\n" +
                "}\n" +
                "table.greyGridTable tbody td {\n" +
                "  font-size: 13px;\n" +
                "}\n" +
                "table.greyGridTable td:nth-child(even) {\n" +
                "  background: #EBEBEB;\n" +
                "}\n" +
                "table.greyGridTable thead {\n" +
                "  background: #FFFFFF;\n" +
                "  border-bottom: 2px solid #616161;\n" +
                "}\n" +
                "table.greyGridTable thead th {\n" +
                "  font-size: 15px;\n" +
                "  font-weight: normal;\n" +
                "  color: #616161;\n" +
                "  text-align: center;\n" +
                "  border-left: 2px solid #616161;\n" +
                "}\n" +
                "table.greyGridTable thead th:first-child {\n" +
                "  border-left: none;\n" +
                "}\n" +
                "\n" +
                "table.greyGridTable tfoot td {\n" +
                "  font-size: 14px;\n" +
                "}</style>" +
                "</head><body><table class=\"greyGridTable\"><tbody>";
    }

    private String closingTags()
    {
        return "</tbody></table></body></html>";
    }


    /**
     * The left cell holds the label and the right cell the bold, centred value at 30% width.
     */
    private String tableRow(String key, String value) {


        return "<tr><td style=\"text-align: left\">" +
                key + "</td>"+
                "<td style=\"font-size: 105%; font-weight: bold; text-align: center; width: 30%\">" +
                value+"</td>"+
                "</tr>";
    }

    private final String prefix;

    public String buildResult(int total) {
        // Built by concatenation; header first and closing tags last, with rows in between.
        String result = "";

        result += htmlHeader("", "");

        result += tableRow(context.getString(R.string.res_total_2), Integer.toString(total));

        // Bands: 5-6 give A with 100% and 85%, 7-9 give B with 81% and 57%, 10-15 give C with 45%
        // and 33%; a total outside 5 to 15 gets only the total row.
        if (total == 5 || total == 6) {
            result += tableRow(context.getString(R.string.res_class),
                    prefix + context.getString(R.string.res_a));

            result += tableRow(context.getString(R.string.res_year),
                    "100%");

            result += tableRow(context.getString(R.string.res_two_year),
                    "85%");
        } else if (total >= 7 && total <= 9) {
            result += tableRow(context.getString(R.string.res_class),
                    prefix + context.getString(R.string.res_b));
            result += tableRow(context.getString(R.string.res_year),
                    "81%");

            result += tableRow(context.getString(R.string.res_two_year),
                    "57%");
        } else if (total >= 10 && total <= 15) {
            result += tableRow(context.getString(R.string.res_class),
                    prefix + context.getString(R.string.res_c));
            result += tableRow(context.getString(R.string.res_year),
                    "45%");

            result += tableRow(context.getString(R.string.res_two_year),
                    "33%");
        }

        result += closingTags();

        return result;
    }

}
