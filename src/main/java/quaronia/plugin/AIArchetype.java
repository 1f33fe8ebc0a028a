package quaronia.plugin;

import renlavia.config.HashConfig;

import obrolia.resource.ResourceBase;

/**
 * AI Archetype for all AI's. Keeps track of the configuration and 
 * classname of the plugin that implements the AI.
 */
public class AIArchetype extends ResourceBase {
   private HashConfig config;
   private String aiClass;

   /**
    * Create an instance of the AI that is this AI Archetype
    * @return A plugin to be used for a drone
    */
   public Plugin createPlugin()
   throws Exception
   {
      Plugin plugin = (Plugin)Class.forName(aiClass).newInstance();
      plugin.setArchetype(this);
      return plugin;
   }

   /**
    * Set the configuration for this AI
    * @param config 
    */
   public void setConfig(HashConfig config) {
      this.config = config;
   }

   /**
    * Get the configuration for this AI
    * @return 
    */
   public HashConfig getConfig() {
      return this.config;
   }

   /**
    * Set the class that is used by this AI
    * @param s 
    */
   public void setAIClass(String s) {
      aiClass = s;
   }

   /**
    * Get the class that is used by this AI 
    * @return 
    */
   public String getAIClass() {
      return aiClass;
   }

}
