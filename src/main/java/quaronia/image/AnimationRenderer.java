/*
 * Plays a list of frame layers, showing each for frameDelay display ticks counted from the first
 * render call. The animation either loops or stops drawing after one run. Only the name is sent
 * over the network, and equality compares frames, delay, scale and looping.
 */
package quaronia.image;

import java.util.ArrayList;
import java.util.List;

import quaronia.display.ActivityCounter;
import obrolia.draw.RenderContext;
import obrolia.image.RenderEntity;
import obrolia.image.RenderLayer;
import obrolia.message.MessageContext;
import obrolia.message.MessageType;
import obrolia.message.OutputMessage;
import obrolia.resource.Resource;

/**
 * Shows a list of frames one after another, each for a number of display ticks.
 */
public class AnimationRenderer extends RenderLayer implements Resource {
   /**
    * Key that marks the child message written by transmit.
    */
   public static final MessageType messageType = new MessageType((byte)106);
   private List frames;
   private int frameDelay = 1;
   private int scale = 1;
   private boolean looping;
   private String name;
   /**
    * A value of -1 means the clock has not started; render sets it on its first call.
    */
   private int startTime = -1;

   public AnimationRenderer() {
      this(new ArrayList());
   }

   public AnimationRenderer(List frames) {
      this.frames = frames;
   }

   public AnimationRenderer createCopy() {
      // The copy shares this frames list and does not copy startTime, so it starts its own clock
      // on its first render.
      AnimationRenderer copy = new AnimationRenderer(this.frames);
      copy.setName(this.name);
      copy.setFrameDelay(this.frameDelay);
      copy.setScale(this.scale);
      copy.setLooping(this.looping);
      return copy;
   }

   /**
    * @return the number of ticks one run of the animation takes.
    */
   public int getLength() {
      // For example, 4 frames with a delay of 3 give 12 ticks.
      return this.frames.size() * this.frameDelay;
   }

   public void setFrames(List frames) {
      this.frames = frames;
   }

   public List getFrames() {
      return this.frames;
   }

   public void setFrameDelay(int delay) {
      // Clamped to at least 1, so the division in render never divides by zero.
      this.frameDelay = Math.max(1, delay);
   }

   public int getFrameDelay() {
      return this.frameDelay;
   }

   public void setScale(int scale) {
      this.scale = scale;
   }

   public int getScale() {
      return this.scale;
   }

   public void setLooping(boolean looping) {
      this.looping = looping;
   }

   /**
    * Draws the frame due at the current display tick; the first call starts the clock. A run that
    * does not loop draws nothing once it is over.
    */
   public void render(RenderContext context, RenderEntity entity) throws Exception {
      if (this.frames.isEmpty()) {
         return;
      }
      if (this.startTime < 0) {
         this.startTime = ActivityCounter.getCount();
      }
      // For example, started at tick 100 and now at 107 with a delay of 3, the index is 7 / 3 = 2.
      // With two frames and looping on, 2 % 2 gives frame 0; without looping, nothing is drawn.
      int index = (ActivityCounter.getCount() - this.startTime) / this.frameDelay;
      if (this.looping) {
         index %= this.frames.size();
      } else if (index >= this.frames.size()) {
         return;
      }
      ((RenderLayer)this.frames.get(index)).render(context, entity);
   }

   public void transmit(OutputMessage message, MessageContext context) throws Exception {
      OutputMessage child = message.beginChild();
      child.setKey(messageType);
      // The payload holds only the name and is serialized through the context into the child
      // message.
      OutputMessage payload = new OutputMessage();
      payload.writeString(this.getName2());
      child.writeBytes(context.serialize(payload));
   }

   public void setName(String name) {
      this.name = name;
   }

   public String getName2() {
      return this.name;
   }

   public boolean isLoaded() {
      return true;
   }

   public boolean equals(Object other) {
      if (!(other instanceof AnimationRenderer)) {
         return false;
      }
      AnimationRenderer that = (AnimationRenderer)other;
      // The name and the start time take no part in equality.
      return this.frames.equals(that.frames) && this.frameDelay == that.frameDelay && this.scale == that.scale
         && this.looping == that.looping;
   }

   public int hashCode() {
      // Uses only frames and delay, which equal renderers share, so it stays consistent with
      // equals.
      return this.frames.hashCode() ^ this.frameDelay;
   }
}
