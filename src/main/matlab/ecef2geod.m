function [latitude, longitude, altitude] = ecef2geod(x, y, z, tol)
% Earth-centred, Earth-fixed metres to WGS84 geodetic position, iterated until the latitude
% moves by less than tol degrees. Char arguments, as from a command line, are read as numbers.
if nargin < 4, tol = 1e-12; end
if ischar(x), [x, y, z] = deal(str2double(x), str2double(y), str2double(z)); end
if ischar(tol), tol = str2double(tol); end
a = 6378137; f = 1/298.257223563; e2 = f*(2 - f);
p = hypot(x, y);
longitude = atan2d(y, x);
latitude = atan2d(z, p*(1 - e2));
dlat = Inf;
while any(abs(dlat(:)) >= tol)
  N = a ./ sqrt(1 - e2*sind(latitude).^2);
  dlat = atan2d(z + e2*N.*sind(latitude), p) - latitude;
  latitude = latitude + dlat;
end
altitude = p.*cosd(latitude) + z.*sind(latitude) - a*sqrt(1 - e2*sind(latitude).^2);
if nargout == 0
  printf('latitude %.8f\nlongitude %.8f\naltitude %.3f\n', latitude, longitude, altitude);
end
