/*
 * Hands out sparks taken from SparkPool and sets each one's image and lifetime count. The builder
 * stores a frame count, an image and a sound name here. A frame count above zero sets the spark's
 * count directly; otherwise the count is derived from the image.
 */
package quaronia.entity;

import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;
import quaronia.image.AnimationRenderer;

import obrolia.image.RenderLayer;

public class SparkArchetype extends EntityArchetype
{
	private RenderLayer image;
	private String soundName;
	private int frameCount = 0;

	@Override
	public Entity createEntity() throws Exception
	{
		boolean debug = Entity.debugMode;
		// Sparks come from the pool rather than being constructed, so image and count are set on
		// each acquire, replacing whatever a reused spark held.
		Spark entity = (Spark)SparkPool.getInstance().acquire();
		if(!debug)
		{
			entity.storeImage(this.getImage2());
		
			if(this.getFrameCount() <= 0)
			{
				if(this.getImage2() instanceof AnimationRenderer)
				{
					// An animation supplies its length as the count, so a length of 12 makes the
					// spark last 14 steps; any other image gets a count of 20.
					entity.setCount(((AnimationRenderer)this.getImage2()).getLength());
				}
				else { entity.setCount(20); }
				return entity;
			}
		}
		
		entity.setCount(this.getFrameCount());
		return entity;
	}
	
	public int getFrameCount()
	{
		return frameCount;
	}
	
	public void setFrameCount(int count)
	{
		this.frameCount = count;
	}
	
	public void setImage(RenderLayer image)
	{
		this.image = image;
	}

	public RenderLayer getImage2()
	{
		return image;
	}
	
	public void setSoundName(String name)
	{
		this.soundName = name;
	}
	
	public String getSoundName()
	{
		return this.soundName;
	}
	
	@Override
	public Shape3 getShape()
	{
		// Returns a new point shape on each call; Spark.getTester uses it.
		return new PointShape();
	}
	
}
