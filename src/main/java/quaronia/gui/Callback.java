package quaronia.gui;

/** Just your basic fare callback interface. */
public interface Callback { public void accept(String c); }
