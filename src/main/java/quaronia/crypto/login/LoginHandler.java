package quaronia.crypto.login;

public class LoginHandler
{
}
