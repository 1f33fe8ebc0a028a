package quaronia.gui;

public class GuiPlaceholder {
}
