package obrolia.image;

public interface Measurable {
	public int getSize();
}
