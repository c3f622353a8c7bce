/*
 * Builds a fixed-order byte message and wraps it in a ByteMessage. create assembles a one-byte
 * flag of 1, two code characters, an 8-byte value and a 2-byte placeholder. Next come the
 * message's tag, length byte and data, then a 2-byte short, another placeholder, the author's
 * length byte and data, and a 4-byte placeholder trailer. createDefault passes zero values and
 * empty fields, and returns null if create throws.
 */
package packet;

import codec.ByteMessage;
import codec.ByteUtil;

public class Packet extends ByteMessage
{
    private static final boolean assertionsOff;

    public Packet(byte bytes[])
    {
        super(bytes);
    }

    public static Packet create(String code, long value, TaggedField message, short shortValue, DataField author)
            throws Exception
    {
        byte flagBytes[] = ByteUtil.fromByte((byte)1);
        if (!assertionsOff && flagBytes.length != 1)
            throw new AssertionError();
        // code must have at least two characters, since charAt throws on a shorter string;
        // characters past the second are ignored.
        byte codeBytes[] = ByteUtil.fromChars(code.charAt(0), code.charAt(1));
        if (!assertionsOff && codeBytes.length != 2)
            throw new AssertionError();
        byte valueBytes[] = ByteUtil.fromLong(value);
        if (!assertionsOff && valueBytes.length != 8)
            throw new AssertionError();
        byte reserved1[] = ByteUtil.placeholderShort();
        if (!assertionsOff && reserved1.length != 2)
            throw new AssertionError();
        // prepare runs before the tag, length and data are read, so those fields reflect the
        // prepared state. The length byte is compared unsigned, so it describes up to 255 data
        // bytes.
        message.prepare();
        byte tagBytes[] = ByteUtil.fromByte(message.tag);
        if (!assertionsOff && tagBytes.length != 1)
            throw new AssertionError();
        byte messageLengthBytes[] = ByteUtil.fromByte(message.length);
        if (!assertionsOff && messageLengthBytes.length != 1)
            throw new AssertionError();
        byte messageData[] = message.data.clone();
        if (!assertionsOff && messageData.length != (message.length & 0xFF))
            throw new AssertionError();
        byte shortBytes[] = ByteUtil.fromShort(shortValue);
        if (!assertionsOff && shortBytes.length != 2)
            throw new AssertionError();
        byte reserved2[] = ByteUtil.placeholderShort();
        if (!assertionsOff && reserved2.length != 2)
            throw new AssertionError();
        author.prepare();
        byte authorLengthBytes[] = ByteUtil.fromByte(author.length);
        if (!assertionsOff && authorLengthBytes.length != 1)
            throw new AssertionError();
        byte authorData[] = author.data.clone();
        if (!assertionsOff && authorData.length != (author.length & 0xFF))
            throw new AssertionError();
        byte trailerBytes[] = ByteUtil.placeholderInt();
        if (!assertionsOff && trailerBytes.length != 4)
            throw new AssertionError();
        // The parts are passed in this order. Their fixed sizes add up to 24 bytes
        // (1+2+8+2+1+1+2+2+1+4), alongside the two variable data arrays.
        byte packetBytes[] = ByteUtil.concat(flagBytes, codeBytes, valueBytes, reserved1, tagBytes, messageLengthBytes, messageData, shortBytes, reserved2, authorLengthBytes, authorData, trailerBytes);
        return new Packet(packetBytes);
    }

    public static Packet createDefault(){
        Packet packet;
        try
        {
            long value = 0;
            StringField field = new StringField("");
            // create reads two code characters, so the default code is two zero characters
            packet = create("\0\0", value, field, (short)0, new EmptyDataField());
        }
        catch (Exception e)
        {
            packet = null;
        }
        return packet;
    }

    // length checks are always skipped
    static
    {
        assertionsOff = true;
    }
}
