/*
 * Wraps a module instance as a design component whose size comes from its archetype's image. The
 * constructor loads that image through ResourceManager and makes the component a square twice the
 * image's larger side. getFixtureIcons builds icons for the archetype's connectable attachments.
 * refresh clears the held module after the superclass refresh, so getImage and getFixtureIcons
 * need a module set after that.
 */
package quaronia.gui.shipyard;

import quaronia.vehicle.module.FixtureArchetypeManipulator;
import quaronia.vehicle.module.FixtureIcon;
import quaronia.vehicle.module.ModuleFixture;
import quaronia.vehicle.module.ModuleInstance;
import obrolia.resource.ResourceManager;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

public class ModuleDesignComponent extends DesignComponent
{
  private ModuleInstance module;
  
  public ModuleDesignComponent(ModuleInstance instance)
  {
    module = instance;
    
    try
    {
      Image image = getImage();
      // Example: a 40x24 image gives s = 40 and an 80x80 component. If loading throws, the stack
      // trace is printed and no size is set here.
      int s = Math.max(image.getWidth(null), image.getHeight(null));
      setSize(s * 2, s * 2);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public BufferedImage getImage()
    throws Exception
  {
    return ResourceManager.getImage(module.getArchetype().getImagePath(), 3);
  }
  
  public ModuleInstance getModule()
  {
    return module;
  }
  
  public List getFixtureIcons()
    throws Exception
  {
    int guard = DesignPanel.flowGuard;
    
    List list = new ArrayList();
    for (ModuleFixture fixture : (List<ModuleFixture>) module.getArchetype().getAttachments())
    {
      if (!fixture.getArchetype().isConnectable()) { continue; }
      
      FixtureIcon icon = FixtureArchetypeManipulator.createIcon(fixture);
      // When DesignPanel.flowGuard was nonzero at entry, the loop stops once the first connectable
      // fixture's icon is created, and that icon is not added.
      if (guard != 0) return list;
      list.add(icon);
    }
    return list;
  }
  
  public void refresh()
  {
    super.refresh();
    module = null;
  }
}
