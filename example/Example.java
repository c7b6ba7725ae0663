import com.aspose.barcode.DataBarExpandedEncoder;

/**
 * Prints the data bit string of a GS1 DataBar Expanded symbol for the codetext given first, GS1
 * text or plain text; an optional second argument gives the symbol width in 12-bit groups.
 */
public class Example {

    public static void main(String[] args) {
        if (args.length == 0) {
            System.err.println("usage: Example CODETEXT [WIDTH]");
            System.exit(2);
        }
        if (args.length > 1)
            System.out.println(DataBarExpandedEncoder.encodeSized(args[0], false, false, Integer.parseInt(args[1])));
        else
            System.out.println(DataBarExpandedEncoder.encode(args[0], false, false));
    }
}
