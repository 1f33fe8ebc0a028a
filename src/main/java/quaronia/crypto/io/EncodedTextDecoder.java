package quaronia.crypto.io;

public class EncodedTextDecoder
{
}
