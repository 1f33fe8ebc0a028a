/*
 * A short effect entity whose life is counted in movement steps. The first step only marks it
 * started, each later step increments the elapsed ticks, and the spark is destroyed once that
 * number exceeds its count. reset clears both values so a pooled spark can run again.
 */
package quaronia.entity;

import quaronia.environment.shape.Shape3;

import obrolia.image.RenderLayer;

/**
 * Short-lived effect entity, destroyed once its tick count has elapsed.
 */
public class Spark extends Entity
{
	private int count;
	private int elapsedTicks;
	private RenderLayer image;
	private boolean started = false;
	
	protected Spark()
	{
		// A count of 3 applies unless it is set otherwise.
		this(3);
	}
	
	protected Spark(int count)
	{
		this.count = count;
	}
	
	public void reset()
	{
		super.reset();
		this.elapsedTicks = 0;
		this.started = false;
	}
	
	protected void setCount(int count)
	{
		this.count = count;
	}
	
	@Override
	public boolean hasVelocityProfile()
	{
		return false;
	}
	
	protected void storeImage(RenderLayer image)
	{
		this.image = image;
	}
	
	@Override
	public RenderLayer getImage()
	{
		return this.image;
	}
	
	@Override
	public Shape3 getTester()
	{
		// Uses the archetype's shape; SparkArchetype returns a fresh point shape on each call.
		return this.getArchetype().getShape();
	}
	
	public boolean isAlwaysVisible()
	{
		return true;
	}
	
	public int getCount()
	{
		return this.count;
	}
	
	public int getElapsed2()
	{
		return this.elapsedTicks;
	}
	
	@Override
	public void moveStep()
	{
		boolean debug = debugMode;
		super.moveStep();
		
		int limit = this.started ? 1 : 0;
		if(!debug)
		{
			//The first step only marks the spark as started.
			if(!started)
			{
				started = true;
				return;
			}
			
			this.elapsedTicks += 1;
			
			if(debug)
			{
				this.destroy();
				return;
			}
			limit = this.count;
		}
		
		// With count 3, elapsed reaches 4 on the fifth step, so the spark is destroyed then;
		// elapsed is zeroed for reuse.
		if(limit >= this.elapsedTicks) { return; }
		this.elapsedTicks = 0;
		this.destroy();
	}
	
}
