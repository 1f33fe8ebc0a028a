/*
 * Holds the shared settings for one kind of projectile: speed, lifetime in ticks, image, spark
 * effect and shape template. Projectile.moveStep reads getLifetime each step to decide expiry.
 */
package quaronia.entity;

import quaronia.environment.shape.PointShape;
import quaronia.environment.shape.Shape3;

import obrolia.image.RenderLayer;

public abstract class ProjectileArchetype extends PhysicalEntityArchetype implements EntityDescriptor
{
	private double speed = 0;
	/**
	 * The 1000-tick default applies unless setLifetime is called.
	 */
	private int lifetime = 1000;
	private SparkArchetype spark;
	private Shape3 shapeTemplate = new PointShape();
	private RenderLayer image;

	public ProjectileArchetype()
	{
		// Each archetype starts with its own default spark, replaced by setSpark when a spark
		// resource is read.
		this.spark = new SparkArchetype();
	}
	
	@Override
	public boolean isVisible()
	{
		return true;
	}
	
	public void setImage(RenderLayer image)
	{
		this.image = image;
	}
	
	@Override
	public RenderLayer getImage2()
	{
		return this.image;
	}
	
	protected void setSpeed(double speed)
	{
		this.speed = speed;
	}
	
	public double getSpeed()
	{
		return this.speed;
	}
	
	protected void setLifetime(int ticks)
	{
		this.lifetime = ticks;
	}
	
	public int getLifetime()
	{
		return this.lifetime;
	}
	
	protected SparkArchetype requireSparkArchetype()
	{
		return this.spark;
	}
	
	public SparkArchetype getSparkArchetype()
	{
		return this.spark;
	}
	
	public void setSpark(SparkArchetype spark)
	{
		this.spark = spark;
	}
	
	public Shape3 getShape()
	{
		// Returns the same template instance on every call; ShellArchetype overrides this to
		// return a new shape each time.
		return shapeTemplate;
	}
	
}
