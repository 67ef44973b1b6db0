function [x, y, z] = geod2ecef(latitude, longitude, altitude)
% WGS84 geodetic position (degrees, metres) to Earth-centred, Earth-fixed metres.
a = 6378137; f = 1/298.257223563; e2 = f*(2 - f);
N = a ./ sqrt(1 - e2*sind(latitude).^2);
x = (N + altitude) .* cosd(latitude) .* cosd(longitude);
y = (N + altitude) .* cosd(latitude) .* sind(longitude);
z = (N*(1 - e2) + altitude) .* sind(latitude);
