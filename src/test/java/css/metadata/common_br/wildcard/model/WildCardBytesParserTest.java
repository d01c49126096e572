/*
 * Builds a one-table wildcard model, serializes it, and checks that WildCardBytesParser reads the
 * bytes back exactly but refuses truncated input, trailing bytes and unknown codes at fixed
 * offsets. A second test edits a parsed table and checks what the state and command indicator
 * handlers report against the table's reference copy.
 */
package css.metadata.common_br.wildcard.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import css.metadata.common_br.wildcard.adapter.ConvBrWildCardAdapter;

import java.io.IOException;
import java.util.Arrays;

import org.junit.Test;

public class WildCardBytesParserTest {

    /* a model of one table with a "Set Volume" action, as the adapter's type tables give it */
    private static byte[] oneTable() throws IOException {
        // The adapter is built and then discarded, so it is there only for its side effect, which
        // has to happen before CommandType.createType is called below.
        new ConvBrWildCardAdapter(new WildCardTreeItem("WildCards", ""));
        WildCardModel model = new WildCardModel();
        model.createEmptyTable();
        model.getTable(0).getActions().add(new Command(CommandType.createType((byte) 3), 0, 5));
        return model.serialize();
    }

    private static void assertRefused(byte[] bytes) {
        WildCardBytesParser parser = new WildCardBytesParser();
        parser.setWildCardInput(bytes);
        try {
            parser.createModel();
            // fail throws an AssertionError, which is not an IOException, so it gets past the
            // catch and fails the test.
            fail("parsed " + Arrays.toString(bytes));
        } catch (IOException e) {
            // refused
        }
    }

    @Test
    public void refusesTruncatedTrailingAndUnknownCodes() throws IOException {
        byte[] bytes = oneTable();
        WildCardBytesParser parser = new WildCardBytesParser();
        parser.setWildCardInput(bytes);
        // A clean parse uses exactly the serialized bytes, so the last serialized size equals the
        // input length.
        assertEquals(bytes.length, parser.createModel().getLastSerializedSize());
        assertRefused(Arrays.copyOf(bytes, bytes.length - 1));
        // Arrays.copyOf pads the longer copy with a single zero byte, so this checks that trailing
        // data is refused.
        assertRefused(Arrays.copyOf(bytes, bytes.length + 1));
        // a group, the table type, a state, a condition and the command code
        int[] codeOffsets = { 0, 7, 10, 25, 28 };
        for (int offset : codeOffsets) {
            // Each offset is corrupted in a fresh clone, so every parse has exactly one bad code.
            byte[] corrupt = bytes.clone();
            corrupt[offset] = 99;
            assertRefused(corrupt);
        }
    }

    @Test
    public void indicatorsMarkWhatDiffersFromTheReference() throws IOException {
        WildCardBytesParser parser = new WildCardBytesParser();
        parser.setWildCardInput(oneTable());
        WildCardTable table = parser.createModel().getTable(0);
        table.setState(1, 2, 0);
        table.setState(2, 0, 4);
        table.getInactions().add(new Command(CommandType.createType((byte) 1), 0, 0));
        table.getActions().set(0, new Command(CommandType.createType((byte) 2), 0, 5));

        StateIndicatorHandler states = new StateIndicatorHandler();
        // Each row holds the expected {getStateInd, getValueInd} pair for state index i, from 0 to
        // 2.
        int[][] expected = { { 0, 0 }, { 1, 0 }, { 0, 1 } };
        for (int i = 0; i < 3; i++) {
            states.calculateIndicators(table, i);
            assertEquals(expected[i][0], states.getStateInd());
            assertEquals(expected[i][1], states.getValueInd());
        }
        CommandIndicatorHandler commands = new CommandIndicatorHandler();
        // Only the type code differs from the original action (3 became 2; 0 and 5 are kept), so
        // the command indicator is set and the value indicator is not.
        commands.calculateIndicators(table.getActions().get(0), table.getRefTable().getActions(), 0);
        assertEquals(1, commands.getCommandInd());
        assertEquals(0, commands.getValueInd());
        // oneTable wrote no inactions into the bytes, and both indicators are expected to be set
        // for the added inaction.
        commands.calculateIndicators(table.getInactions().get(0), table.getRefTable().getInactions(), 0);
        assertEquals(1, commands.getCommandInd());
        assertEquals(1, commands.getValueInd());
    }
}
