package quaronia.tool.chart;

/**
 * Starts DesignChart tool and opens ChartInputFrame dialog
 */
public class ChartToolLauncher
{
  public static void main(String[] args) throws Exception
  {
    new ChartToolLauncher().launch();
  }

  public void launch ()
  {
    final ChartInputFrame dlg = new ChartInputFrame(this);
    dlg.show();
  }
}
