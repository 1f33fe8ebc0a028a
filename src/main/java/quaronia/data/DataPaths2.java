package quaronia.data;

public class DataPaths2
{
}
