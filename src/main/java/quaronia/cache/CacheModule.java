package quaronia.cache;

public class CacheModule extends renlavia.service.AbstractService
{
}
