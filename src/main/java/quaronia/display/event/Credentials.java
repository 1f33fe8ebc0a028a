package quaronia.display.event;

import obrolia.message.InboundMessage;
import obrolia.message.OutputMessage;

public class Credentials {
    public String first;
    public String second;

    public Credentials(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }

    public String getFirst() {
        return this.first;
    }

    public void send(OutputMessage target) {
        OutputMessage child = target.beginChild();
        System.out.println(Credentials.scramble(""));
        child.writeString(this.first);
        System.out.println(Credentials.scramble(""));
        child.writeString(this.getSecond());
    }

    public static Credentials read(InboundMessage message) {
        return new Credentials(message.readString(), message.readString());
    }

    // Decodes a string stored XOR-ed with a repeating five-value key.
    private static String scramble(String s) {
        char[] arr = s.toCharArray();
        int n = arr.length;
        int i = 0;
        boolean bl2 = n != 1;
        while (true) {
            if (bl2) {
                if (i >= n) return new String(arr);
                bl2 = false;
                continue;
            }
            char[] arrc = arr;
            int n2 = i;
            while (true) {
                char c = arrc[n2];
                int c2;
                switch (i % 5) {
                    case 0:
                        c2 = 120;
                        break;
                    case 1:
                        c2 = 38;
                        break;
                    case 2:
                        c2 = 78;
                        break;
                    case 3:
                        c2 = 20;
                        break;
                    default:
                        c2 = 101;
                        break;
                }
                arrc[n2] = (char)(c ^ c2);
                i++;
                if (n != 0) {
                    bl2 = true;
                    break;
                }
                arrc = arr;
                n2 = n;
            }
        }
    }
}
